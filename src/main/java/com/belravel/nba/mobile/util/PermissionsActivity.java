/*
 * Runs a Runnable from the caller only once a set of runtime permissions is granted. Callers fill
 * the static permissionList and actionToRun, then start this activity. onCreate runs the action at
 * once if every permission is already granted, otherwise it requests them and waits for
 * onRequestPermissionsResult. On success runAction runs and clears the action, empties the list
 * and the activity finishes. On refusal a dialog closes the activity without running the action,
 * and the static action and list stay set.
 */
package com.belravel.nba.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {

    public static final String TAG = PermissionsActivity.class.getName();

    public static Runnable actionToRun = null;
    /**
     * runAction clears this list in place, so a list handed to setPermissionList is emptied too.
     */
    public static ArrayList<PermissionTypes> permissionList = new ArrayList<>();
    public enum PermissionTypes {
        /**
         * Each constant carries the Android permission string that gets checked and requested.
         */
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA),
        ;

        private final String permission;
        PermissionTypes(String permission) {
            this.permission = permission;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an empty list, nothing here runs the action or finishes the activity.
        if (!getPermissionList().isEmpty()) {
            if (checkIfGrantedAllPermissions(getPermissionList())) {
                Log.v(TAG, "Permissions available, running provided action");
                runAction();
                finish();
            } else {
                String[] permissionStringArray = generatePermissionStringArray(getPermissionList());
                // The result comes back to onRequestPermissionsResult with the same request code.
                ActivityCompat.requestPermissions(
                        PermissionsActivity.this,
                        permissionStringArray,
                        PERMISSION_REQUEST_CODE
                );
            }
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // If any permission is denied, show a dialog and close on confirm
                if (!checkIfGrantedAllPermissions(grantResults)) {
                    // Pressing OK only finishes the activity. The action is not run and is not
                    // cleared.
                    new AlertDialog.Builder(PermissionsActivity.this)
                            .setTitle("Permissions Required")
                            .setMessage("Storage permission required to download file.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    Log.v(TAG, "Permissions provided by user, running provided action");
                    runAction();
                    finish();
                }
            }
        }
    }

    /**
     * Iterates over permissions in list and checks if current app has been granted
     * @param permissionTypes list of permissions
     * @return true if user has given all permissions, false otherwise
     */
    private Boolean checkIfGrantedAllPermissions(ArrayList<PermissionTypes> permissionTypes) {
        // Returns false at the first permission not granted. An empty list gives true.
        for (PermissionTypes permissionType : permissionTypes) {
            int permissionCheck = ContextCompat.checkSelfPermission(PermissionsActivity.this, permissionType.permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty grantResults array, from an interrupted request, counts as refused.
     */
    private Boolean checkIfGrantedAllPermissions(int[] grantResults) {
        if (grantResults.length > 0) {
            for (int pResult : grantResults) {
                if (pResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return grantResults.length > 0;
    }

    /**
     * Keeps the list order and any duplicates.
     */
    private String[] generatePermissionStringArray(ArrayList<PermissionTypes> permissionTypes) {
        ArrayList<String> permissionStrings = new ArrayList<>();
        for (PermissionTypes permissionType : permissionTypes) {
            permissionStrings.add(permissionType.permission);
        }
        return permissionStrings.toArray(new String[0]);
    }

    /**
     * Clearing the action after running it makes it run at most once. If run() throws, the action
     * and the list are left as they were.
     */
    public void runAction() {
        if (getActionToRun() != null) {
            getActionToRun().run();
            setActionToRun(null);
        }
        getPermissionList().clear();
    }

    public static Runnable getActionToRun() {
        return actionToRun;
    }

    public static void setActionToRun(Runnable actionToRun) {
        PermissionsActivity.actionToRun = actionToRun;
    }

    public static ArrayList<PermissionTypes> getPermissionList() {
        return permissionList;
    }

    /**
     * Replaces the shared list reference for every later launch.
     */
    public static void setPermissionList(ArrayList<PermissionTypes> permissionList) {
        PermissionsActivity.permissionList = permissionList;
    }
}

package com.google.firebase.firestore;

/**
 * Stand-in for the remote document store's FieldValue (no served package has it): only the
 * sentinel that marks a field for deletion in an update.
 */
public abstract class FieldValue {
    private static final FieldValue DELETE = new FieldValue() {
        @Override
        public String toString() {
            return "FieldValue.delete()";
        }
    };

    FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }
}

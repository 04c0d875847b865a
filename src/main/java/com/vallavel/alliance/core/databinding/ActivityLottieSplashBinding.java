package com.vallavel.alliance.core.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vallavel.alliance.core.R;

/**
 * Stand-in for the data-binding compiler's output for layout activity_lottie_splash (made by hand,
 * as this build runs no data-binding compiler). The layout has no variables: the binding holds
 * its two views.
 */
public class ActivityLottieSplashBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout lottieSplashBackground;
    @NonNull
    public final LottieAnimationView lottieAnimation;

    public ActivityLottieSplashBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        lottieSplashBackground = root.findViewById(R.id.lottie_splash_background);
        lottieAnimation = root.findViewById(R.id.lottie_animation);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}

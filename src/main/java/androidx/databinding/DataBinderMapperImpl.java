package androidx.databinding;

import android.view.View;

import com.vallavel.alliance.core.R;
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBinding;

/**
 * Stand-in for the mapper that the data-binding compiler generates and DataBindingUtil creates
 * (made by hand, as this build runs no data-binding compiler): it maps the app's one bound
 * layout, activity_lottie_splash, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_lottie_splash) {
            return new ActivityLottieSplashBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

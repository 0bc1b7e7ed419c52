/*
 * Activity-level component that gives the Hilt view-model factory two things: the set of
 * view-model keys and a builder for new view-model components. It holds the app and retained
 * components it was built with and keeps no other state.
 */
package app.di;

import builder.ViewModelComponentBuilderImpl;
import com.google.common.collect.Maps;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;

/**
 * The activity component. Java, because the view-model entry point it implements extends a
 * package-private interface of the Hilt runtime.
 */
public final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, Hilt_MainActivity_GeneratedInjector {
    public final AppComponentImpl appComponentImpl;
    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ActivityComponentImpl(AppComponentImpl appComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
        // Every name in ViewModelComponentImpl.VIEW_MODEL_IDS maps to true, so this key set
        // follows the id table without a second list. LazyClassKeyMap lets the name-keyed table be
        // read with Class keys.
        return LazyClassKeyMap.of(Maps.transformValues(ViewModelComponentImpl.VIEW_MODEL_IDS, id -> true));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call returns a fresh builder. The builder takes both parents, but the component it
        // builds keeps only the app component.
        return new ViewModelComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
    }
}

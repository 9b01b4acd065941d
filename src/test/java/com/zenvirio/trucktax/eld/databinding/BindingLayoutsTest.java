/*
 * Inflates each binding class in BINDINGS through its static inflate(LayoutInflater) method, found
 * by reflection, using the inflater of a set-up AppCompatActivity. If a binding's bind step fails,
 * invoke throws an InvocationTargetException and the test fails. A new binding is covered only
 * once it is added to the array.
 */
package com.zenvirio.trucktax.eld.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each view binding finds every view it binds in its layout: bind() throws on the first id that is
 * missing or of another view type.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Every class listed here must have a static inflate(LayoutInflater) method, or getMethod
     * throws.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityFullImageBinding.class, ActivityScreenSaverBinding.class, ConsignmentInfoBinding.class,
            ContentDebugReportBinding.class, ContentNotificationsBinding.class, ContentUnidentifiedLogBinding.class,
            ContentViewDataBinding.class, CvAdminEventEditLogsBinding.class, CvNotificationsBinding.class,
            DialogAddCommentBinding.class, DialogAutoDosChangeBinding.class, DialogLogoutBinding.class,
            DialogMarkAsDoneBinding.class, DialogModChangeBinding.class, DialogRefreshSyncBinding.class,
            DialogSpiltHoursBinding.class, HoursOfServiceGraphBinding.class, ItemDeviceBinding.class, ItemHeaderBinding.class, ItemUnidentifiedTripsDurationBinding.class,
            ShowStreamBinding.class, TimePickerSecondsBinding.class, UnidentifiedLogEventItemBinding.class,
            UnidentifiedLogRowBinding.class
    };

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Class<?> binding : BINDINGS) {
            // The target passed to invoke is null because inflate is static.
            ViewBinding b = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            // The simple name is the failure message, so a failed check names its binding.
            assertNotNull(binding.getSimpleName(), b.getRoot());
        }
    }
}

/*
 * Gives typed access to the views of the device-connected screen. A static table assigns 23 view
 * IDs to slots 1 to 23, mapBindings fills those slots plus slot 0 for the root, and the private
 * constructor passes them to the superclass fields. The layout has no variables or observed
 * fields, so the dirty flag only records that a rebind is pending: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it, and executeBindings clears it without updating
 * any view.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ActivityDeviceConnectedBindingImpl extends ActivityDeviceConnectedBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no
     * included-layout slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view IDs and values are slots in the bindings array. Each slot number must
        // match the index the private constructor reads, otherwise a view reaches the wrong field
        // or its cast fails. iv_back is read from a different R class than the other IDs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.relativeLayout, 1);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.titleText, 2);
        sViewsWithIds.put(com.eldmandate.hos.R.id.iv_back, 3);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.progressBar, 4);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.layout_engine_info, 5);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.ll_info_section, 6);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_engine_status_label, 7);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_engine_status, 8);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_odometer_label, 9);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_odometer_value, 10);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_engine_hours_label, 11);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_engine_hours_value, 12);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_eld_vin_label, 13);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_eld_vin_value, 14);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_power_unit_vin_label, 15);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_power_unit_vin_value, 16);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.ll_vin_mismatch, 17);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_vin_mismatch_warning, 18);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_vin_mismatch_description, 19);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.btn_call_support, 20);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.skipToDashboard, 21);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.confirmButtonText, 22);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.reselectPowerUnit, 23);
    }

    public ActivityDeviceConnectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 24 covers slot 0 for the root plus the 23 mapped IDs. mapBindings walks the tree
        // under root and stores each view it finds in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceConnectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means nothing is observed, which is why onFieldChange can
        // return false. Arguments follow the superclass parameter order, not slot order. For
        // example, the first argument is slot 20 (btn_call_support), and the root ConstraintLayout
        // is slot 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            );
        // Clears the root's lookup tag and records this binding on the root view. invalidateAll
        // then marks the binding dirty so the first rebind runs.
        this.mainLayoutDeviceConnected.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables. Any nonzero value makes
                // hasPendingBindings return true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables. Every id is reported as set, and the value is not
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the shared lock is the whole bind step.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for the device-connection screen. A static table assigns nine view IDs to slots
 * 1 to 9, mapBindings resolves them under the root (slot 0), and the private constructor hands
 * them to the superclass fields. With no variables or observed fields, the dirty flag only records
 * that a rebind is pending, and executeBindings just clears it.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ActivityDeviceConnectionBindingImpl extends ActivityDeviceConnectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot the private constructor reads. For example, availableDeviceList
        // maps to 6 and is passed as bindings[6] in the first field position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.relativeLayout, 1);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.titleText, 2);
        sViewsWithIds.put(com.eldmandate.hos.R.id.iv_back, 3);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.progressBar, 4);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.imageSearchDevice, 5);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.availableDeviceList, 6);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.searchDevices, 7);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.confirmButtonText, 8);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.skipToDashboard, 9);
    }

    public ActivityDeviceConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.TextView) bindings[2]
            );
        // main is the root view in slot 0. Its lookup tag is cleared and the binding is attached
        // to the root before the first rebind is scheduled.
        this.main.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit replaces the all-ones starting value when the constructor
                // calls this method.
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
        // Every variable id is accepted and ignored, since this layout declares none.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, matching the zero local field count given to the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags to zero is what makes hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

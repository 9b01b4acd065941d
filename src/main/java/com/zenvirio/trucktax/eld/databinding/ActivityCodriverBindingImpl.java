/*
 * Concrete binding for activity_codriver, which binds no variables. A static table maps each view
 * id to a slot, mapBindings fills six slots (the root plus five ids) from the view tree, and the
 * constructor casts those slots into the base class's typed fields. A dirty-flag word tracks
 * whether a rebind is pending: invalidateAll sets it, and executeBindings clears it without
 * touching any view.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCodriverBindingImpl extends ActivityCodriverBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids fill slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eldmandate.hos.R.id.iv_back, 1);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.rv_codrivers, 2);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.cb_auto_remove, 3);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.tv_remove, 4);
        sViewsWithIds.put(com.zenvirio.trucktax.eld.R.id.cv_done, 5);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCodriverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityCodriverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers here must match sViewsWithIds: slot 3 is cb_auto_remove, so it becomes
        // the CheckBox argument, and the same holds for the other four.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs the first invalidation, which replaces the all-ones start value of mDirtyFlags with
        // 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under this object's lock, as hasPendingBindings and
        // executeBindings also use them.
        synchronized(this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (the base is given a count of 0), so no field change ever
        // calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

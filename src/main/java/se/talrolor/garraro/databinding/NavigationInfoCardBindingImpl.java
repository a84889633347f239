/*
 * Concrete binding for navigation_info_card that turns the smallFont variable into text sizes for
 * title and value. The constructor has mapBindings gather the root LinearLayout and the two
 * TextViews into a three-slot array, then calls invalidateAll so the first pass applies the
 * default sizes. setSmallFont and setVariable set dirty bits in mDirtyFlags under a lock on this
 * and ask for a rebind, and executeBindings takes the bits and resizes both views.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class NavigationInfoCardBindingImpl extends NavigationInfoCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the two text views take slots 1 and 2 and mapBindings is given an
        // array size of 3.
        sViewsWithIds.put(R.id.info_card_title, 1);
        sViewsWithIds.put(R.id.info_card_value, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NavigationInfoCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor so the views can go directly to the
        // superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NavigationInfoCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: smallFont is a plain Boolean, not an observable object, so no fields
        // are watched.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag with no variable attached, so the next
                // executeBindings runs even if smallFont was never set.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only BR.smallFont is handled; any other id is reported as not set, and variable must be
        // a Boolean or null or the cast throws.
        if (BR.smallFont == variableId) {
            setSmallFont((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSmallFont(@Nullable java.lang.Boolean SmallFont) {
        this.mSmallFont = SmallFont;
        synchronized(this) {
            // Bit 0x1 records that smallFont changed; OR keeps any bit already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners first, then asks for executeBindings to run later.
        notifyPropertyChanged(BR.smallFont);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // safeUnbox maps null to false, so a smallFont that was never set gives the larger sizes.
        boolean smallFont = androidx.databinding.ViewDataBinding.safeUnbox(mSmallFont);
        // Both bits trigger the resize: 0x1 for a smallFont change and 0x2 for a full
        // invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after construction, flags are 0x2 and smallFont is null, which unboxes to
            // false, so title becomes 13 and value 20; after setSmallFont(true), flag 0x1 gives 11
            // and 15. setTextSize(float) reads these values as scaled pixels.
            this.title.setTextSize(smallFont ? 11f : 13f);
            this.value.setTextSize(smallFont ? 15f : 20f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): smallFont
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

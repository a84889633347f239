/*
 * Implements the icon button binding by recording changed variables in a bit mask and pushing only
 * those into three views: the LinearLayout root, its ImageView and its TextView. Each setter
 * stores the value, sets its bit under a lock, notifies observers and requests a rebind.
 * executeBindings later snapshots and clears the mask, then applies each view property whose input
 * bit or full-refresh bit is set. setVariable maps BR ids onto those setters, so callers holding
 * only a ViewDataBinding can set values by id.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.BR;
import se.talrolor.garraro.R;

public class ButtonWithIconBindingImpl extends ButtonWithIconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ButtonWithIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three views into an array by binding position. With no
        // included layouts or extra ids, positions 0 to 2 are the root, the icon and the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ButtonWithIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no variable is an observable field, so onFieldChange has nothing
        // to watch.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the bit that no variable owns. Every mask in executeBindings includes
                // it, so invalidating forces every view property to be rebound once.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means a rebind is still waiting.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id not listed here changes nothing and returns false. A value of the wrong type
        // throws ClassCastException at its cast.
        if (BR.buttonText == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else if (BR.textColorResource == variableId) {
            setTextColorResource((java.lang.Integer) variable);
        }
        else if (BR.backgroundDrawable == variableId) {
            setBackgroundDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.iconDrawable == variableId) {
            setIconDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.disabled == variableId) {
            setDisabled((java.lang.Boolean) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setButtonText(@Nullable java.lang.String ButtonText) {
        this.mButtonText = ButtonText;
        // Bits are ORed in, so earlier pending changes stay marked until executeBindings runs.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.buttonText);
        super.requestRebind();
    }

    public void setTextColorResource(@Nullable java.lang.Integer TextColorResource) {
        this.mTextColorResource = TextColorResource;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColorResource);
        super.requestRebind();
    }

    public void setBackgroundDrawable(@Nullable android.graphics.drawable.Drawable BackgroundDrawable) {
        this.mBackgroundDrawable = BackgroundDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.backgroundDrawable);
        super.requestRebind();
    }

    public void setIconDrawable(@Nullable android.graphics.drawable.Drawable IconDrawable) {
        this.mIconDrawable = IconDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.iconDrawable);
        super.requestRebind();
    }

    public void setDisabled(@Nullable java.lang.Boolean Disabled) {
        this.mDisabled = Disabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.disabled);
        super.requestRebind();
    }

    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.onClick);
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
        // Snapshot and clear under the lock, so a setter called while the views are being updated
        // marks a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonText = mButtonText;
        java.lang.Integer textColorResource = mTextColorResource;
        android.graphics.drawable.Drawable backgroundDrawable = mBackgroundDrawable;
        android.graphics.drawable.Drawable iconDrawable = mIconDrawable;
        java.lang.Boolean disabled = mDisabled;
        android.view.View.OnClickListener onClick = mOnClick;
        // safeUnbox turns a null disabled flag into false, so an unset flag leaves the button
        // enabled at full opacity.
        boolean disabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(disabled);
        // Mask 0x44 is the background bit plus the full-refresh bit. Each later mask pairs a
        // variable's bit with 0x40 the same way; for example, 0x41 is for the text.
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, backgroundDrawable);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // A disabled button both ignores input and fades. For example, disabled = true gives
            // enabled false and alpha 0.5.
            this.mboundView0.setEnabled(!disabledBoolean);
            this.mboundView0.setAlpha(disabledBoolean ? 0.5f : 1f);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // A null listener clears any earlier click handling on the root.
            this.mboundView0.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, iconDrawable);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, buttonText);
        }
        // A null color resource skips the call, so the text keeps the color it already had.
        if ((dirtyFlags & 0x42L) != 0 && textColorResource != null) {
            this.mboundView2.setTextColor(getColorFromResource(this.mboundView2, textColorResource));
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): buttonText
        flag 1 (0x2L): textColorResource
        flag 2 (0x4L): backgroundDrawable
        flag 3 (0x8L): iconDrawable
        flag 4 (0x10L): disabled
        flag 5 (0x20L): onClick
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}

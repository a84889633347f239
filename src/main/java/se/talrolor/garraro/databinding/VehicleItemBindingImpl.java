/*
 * Binds one vehicle model to a card layout, showing its cc and model year as text and falling back
 * to a not-specified string resource when either value is missing. The constructor maps the 15
 * views of the inflated layout into an array, hands most of them to the base class, keeps the root
 * card and one text view itself, and then marks everything dirty. setVehicle or setVariable store
 * the model and set a dirty bit. executeBindings later takes and clears those bits under the
 * object lock, and writes both texts when the vehicle bit or the full-invalidate bit is set.
 * mDirtyFlags is the only state shared between the setters and the binding pass.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.talrolor.garraro.R;

public class VehicleItemBindingImpl extends VehicleItemBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slot in the bindings array; slots 0 to 2 are not listed here, and
        // the constructor clears the tags on exactly those three views after mapping, so the array
        // needs 15 slots, 0 through 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vehicleImage, 3);
        sViewsWithIds.put(R.id.editButton, 4);
        sViewsWithIds.put(R.id.infoListContainer, 5);
        sViewsWithIds.put(R.id.cc_static, 6);
        sViewsWithIds.put(R.id.line_seperator, 7);
        sViewsWithIds.put(R.id.mileage, 8);
        sViewsWithIds.put(R.id.mileage_static, 9);
        sViewsWithIds.put(R.id.infoContainer, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.buttonRightContainer, 12);
        sViewsWithIds.put(R.id.moreInfoText, 13);
        sViewsWithIds.put(R.id.button, 14);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings walks the root and fills an array of 15 views indexed as in sViewsWithIds, which
     * the private constructor then unpacks.
     */
    public VehicleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private VehicleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot the view was mapped to and the base class's parameter
        // order; a mismatch throws ClassCastException when the layout is bound.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            );
        // Tags are cleared only on slots 0 to 2, the root card and the two text views this binding
        // writes to.
        this.cc.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the full-invalidate bit so the first binding pass fills both texts even before any
        // vehicle is set, in which case both show the not-specified string.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, dropping any pending vehicle bit; that is
                // harmless because bit 0x2 alone already passes the 0x3 mask in executeBindings.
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
        // 81 is the id of the "vehicle" variable
        if (81 == variableId) {
            setVehicle((se.talrolor.garraro.data.model.MCModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVehicle(@Nullable se.talrolor.garraro.data.model.MCModel Vehicle) {
        // The field is written before the dirty bit is set, so a pass that sees the bit reads this
        // vehicle; null is accepted and makes both texts fall back to not-specified.
        this.mVehicle = Vehicle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setVehicle arriving mid-pass sets a
        // fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        se.talrolor.garraro.data.model.MCModel vehicle = mVehicle;
        java.lang.Long vehicleCc = null;
        java.lang.Long vehicleModelYear = null;
        java.lang.String vehicleCcToString = null;
        java.lang.String vehicleModelYearToString = null;
        boolean vehicleCcIsNull = false;
        boolean vehicleModelYearIsNull = false;
        java.lang.String ccText = null;
        java.lang.String modelYearText = null;

        // Mask 0x3 covers the vehicle bit and the invalidate bit; the texts are recomputed only
        // when one of them is set.
        if ((dirtyFlags & 0x3L) != 0) {

            if (vehicle != null) {
                // read vehicle.cc
                vehicleCc = vehicle.getCc();
                // read vehicle.modelYear
                vehicleModelYear = vehicle.getModelYear();
            }

            // A null cc or model year leaves its string null, which the IsNull flags below turn
            // into the fallback case.
            if (vehicleCc != null) {
                vehicleCcToString = vehicleCc.toString();
            }
            if (vehicleModelYear != null) {
                vehicleModelYearToString = vehicleModelYear.toString();
            }

            vehicleCcIsNull = vehicleCcToString == null;
            vehicleModelYearIsNull = vehicleModelYearToString == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (vehicleCcIsNull) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (vehicleModelYearIsNull) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // For example, a vehicle with cc 650 and a null model year gives ccText "650" and the
        // not-specified string for the model-year view.
        if ((dirtyFlags & 0x3L) != 0) {
            // missing values are shown as "not specified"
            ccText = vehicleCcIsNull ? this.cc.getResources().getString(R.string.not_specified) : vehicleCcToString;
            modelYearText = vehicleModelYearIsNull ? this.mboundView2.getResources().getString(R.string.not_specified) : vehicleModelYearToString;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.cc, ccText);
            TextViewBindingAdapter.setText(this.mboundView2, modelYearText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vehicle
        flag 1 (0x2L): null
        flag 2 (0x4L): vehicle.cc == null ? @string/not_specified : vehicle.cc
        flag 3 (0x8L): vehicle.cc == null ? @string/not_specified : vehicle.cc
        flag 4 (0x10L): vehicle.modelYear == null ? @string/not_specified : vehicle.modelYear
        flag 5 (0x20L): vehicle.modelYear == null ? @string/not_specified : vehicle.modelYear
    flag mapping end*/
}

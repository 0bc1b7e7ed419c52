package app.ui;

import androidx.lifecycle.Q_2;
import coffee.roarpos.customerdisplay.ui.display.DisplayHostKt;
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel;
import coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel;
import coffee.roarpos.customerdisplay.ui.settings.SettingsScreenKt;

/**
 * Variant 0 draws the display host; any other variant draws the settings status section.
 */
public final class SettingsHostContent implements R3.p_2 {
    public final int variant;
    /**
     * The cast in invoke must match the variant; for example, a DisplayViewModel with variant 1
     * throws ClassCastException.
     */
    public final Q_2 viewModel; // DisplayViewModel or DisplayUpdateViewModel
    public final int changedFlags;

    /**
     * Changed flags come before the variant.
     */
    public SettingsHostContent(Q_2 viewModel, int i, int i2) {
        this.variant = i2;
        this.viewModel = viewModel;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.variant) {
            case 0: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                DisplayHostKt.DisplayHost((DisplayViewModel) this.viewModel, composer, updateChangedFlags);
                return G3.r_2.a;
            }
            default: {
                H.p_2 composer = (H.p_2) obj;
                ((Integer) obj2).getClass();
                updateChangedFlags = H.d_2.R(this.changedFlags | 1);
                SettingsScreenKt.StatusSection((DisplayUpdateViewModel) this.viewModel, composer, updateChangedFlags);
                return G3.r_2.a;
            }
        }
    }
}

package app.ui;

import coffee.roarpos.customerdisplay.ui.display.PointsScreenKt;

/**
 * Forwards the points screen arguments in order, with bit 0 of changedFlags forced on.
 */
public final class PointsScreenContent implements R3.p_2 {
    public final String title;
    /**
     * badge and count are boxed, so they may be null, and they are forwarded without checks.
     */
    public final Integer badge;
    public final Integer count;
    public final String subtitle;
    public final R3.a_2 onTap;
    public final R3.a_2 onLongTap;
    public final R3.a_2 onClose;
    public final int changedFlags;

    public PointsScreenContent(String str, Integer num, Integer num2, String str2, R3.a_2 function0, R3.a_2 function02, R3.a_2 function03, int i) {
        this.title = str;
        this.badge = num;
        this.count = num2;
        this.subtitle = str2;
        this.onTap = function0;
        this.onLongTap = function02;
        this.onClose = function03;
        this.changedFlags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        H.p_2 composer = (H.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = H.d_2.R(this.changedFlags | 1);
        PointsScreenKt.PointsScreen(this.title, this.badge, this.count, this.subtitle, this.onTap, this.onLongTap, this.onClose, composer, updateChangedFlags);
        return G3.r_2.a;
    }
}

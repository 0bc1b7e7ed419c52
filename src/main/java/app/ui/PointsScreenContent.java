/*
 * Captures every argument of one PointsScreen call and re-runs that call with them, returning
 * Unit, when invoked with a Composer. The two Integer fields are boxed and are not checked for
 * null here. They, the strings and the three callbacks reach PointsScreen in constructor order,
 * and only the final flags value is recomputed per call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import coffee.roarpos.customerdisplay.ui.display.PointsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PointsScreenContent implements Function2 {
    public final String title;
    public final Integer badge;
    public final Integer count;
    public final String subtitle;
    public final Function0 onTap;
    public final Function0 onLongTap;
    public final Function0 onClose;
    public final int changedFlags;

    public PointsScreenContent(String str, Integer num, Integer num2, String str2, Function0 function0, Function0 function02, Function0 function03, int i) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before the update, so Compose runs the call as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PointsScreenKt.PointsScreen(this.title, this.badge, this.count, this.subtitle, this.onTap, this.onLongTap, this.onClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

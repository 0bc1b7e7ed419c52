/*
 * Maps one boxed Byte to the text that UpdateRepositoryKt.formatHexByte returns; any argument that
 * is not a Byte fails the cast.
 */
package coffee.roarpos.customerdisplay.data.update;

import kotlin.jvm.functions.Function1;

public final class DownloadByteMapper implements Function1 {

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return UpdateRepositoryKt.formatHexByte((Byte) obj);
    }
}

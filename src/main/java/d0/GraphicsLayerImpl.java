package d0;

import A.J_2;

import a0.q_2;

import android.graphics.Matrix;
import android.graphics.Outline;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

/**
 * Interface for a drawing layer; GraphicsLayerV29 implements it over a RenderNode.
 */
public interface GraphicsLayerImpl {
    androidx.compose.ui.graphics.layer.GraphicsLayerImpl.Companion a = androidx.compose.ui.graphics.layer.GraphicsLayerImpl.Companion;

    float A();

    void B(int strategy);

    void C(long color);

    Matrix D();

    /**
     * size packs the width into the high 32 bits and the height into the low 32 bits, as GraphicsLayerV29.E
     * reads it.
     */
    void E(int x, int y, long size);

    float F();

    float G();

    void H(q_2 canvas);

    float I();

    float J();

    int K();

    void L(long pivot);

    long M();

    float a();

    void b(float value);

    void c(float value);

    void d();

    void f(float value);

    void g(float value);

    void h(float value);

    void i();

    void j(float value);

    void k(float value);

    void m(float value);

    /**
     * Defaults to true; GraphicsLayerV29 reports whether its node holds a display list.
     */
    default boolean n() {
        return true;
    }

    void o(float value);

    float p();

    void q(float value);

    float r();

    void s(Density density, LayoutDirection layoutDirection, b_2 layer, J_2 block);

    long t();

    void u(long color);

    void v(Outline outline, long size);

    float w();

    float x();

    void y(boolean clip);

    int z();
}

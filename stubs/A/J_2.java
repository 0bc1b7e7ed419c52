package A;

// Stands in for a draw block, DrawScope.() -> Unit, invoked on the layer's draw scope.
public interface J_2 {
    void invoke(c0.b_2 scope);
}

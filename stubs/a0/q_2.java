package a0;

// Stands in for androidx.compose.ui.graphics.Canvas.
public interface q_2 {
}

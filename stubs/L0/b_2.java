package L0;

// Stands in for androidx.compose.ui.unit.Density.
public interface b_2 {
}

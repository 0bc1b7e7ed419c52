package L0;

// Stands in for androidx.compose.ui.unit.LayoutDirection.
public final class k_2 {
}

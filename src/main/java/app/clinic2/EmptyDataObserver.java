package app.clinic2;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyDataObserver extends RecyclerView.f_2 {
    @Override
    public void a() {
    }
}

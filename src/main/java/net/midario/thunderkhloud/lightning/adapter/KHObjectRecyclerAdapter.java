package net.midario.thunderkhloud.lightning.adapter;

import android.support.v7.widget.RecyclerView;

import org.javers.core.Javers;
import org.javers.core.JaversBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A RecyclerView adapter over a sorted list of objects. The list is changed through an editor
 * (edit().removeAll().add(...).commit()); commit sorts the new list with the adapter's comparator
 * and redraws. With useJavers() the redraw happens only when Javers finds the new list differs
 * from the shown one, so reloading the same data leaves the rows as they are.
 */
public abstract class KHObjectRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> objectClass;
    private final Comparator<T> comparator;
    private Javers javers;

    protected List<T> objects = new ArrayList<>();

    public KHObjectRecyclerAdapter(Class<T> objectClass, Comparator<T> comparator) {
        this.objectClass = objectClass;
        this.comparator = comparator;
    }

    public List<T> getObjects() {
        return objects;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Whether commit compares the old and new lists before redrawing.
     */
    protected boolean useJavers() {
        return true;
    }

    public Editor edit() {
        return new Editor();
    }

    /**
     * Collects the changes to the list; nothing is shown until commit.
     */
    public class Editor {
        private final List<T> pending = new ArrayList<>(objects);

        public Editor removeAll() {
            pending.clear();
            return this;
        }

        public Editor add(Collection<T> added) {
            pending.addAll(added);
            return this;
        }

        public void commit() {
            if (comparator != null) {
                Collections.sort(pending, comparator);
            }
            List<T> shown = objects;
            objects = pending;
            if (useJavers()) {
                if (javers == null) {
                    javers = JaversBuilder.javers().build();
                }
                if (!javers.compareCollections(shown, pending, objectClass).hasChanges()) {
                    return;
                }
            }
            notifyDataSetChanged();
        }
    }
}

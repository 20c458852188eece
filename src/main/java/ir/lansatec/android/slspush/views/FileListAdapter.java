/*
 * Shows a list of files in a RecyclerView, one row per file with its name, its absolute path and a
 * delete button, on alternating white and light gray backgrounds. A tap on a row's delete button
 * is reported through an AdapterView item-click listener. It passes a null parent, the row view,
 * the row's current position in the RecyclerView and the click time as the id.
 */
package ir.lansatec.android.slspush.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import ir.lansatec.android.slspush.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    Context context;
    private List<File> files;
    private final RecyclerView recyclerView;
    private final AdapterView.OnItemClickListener itemClickListener;

    public FileListAdapter(Context context, List<File> files, RecyclerView recyclerView, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        // Null is accepted here; getFiles swaps it for an empty list on first read.
        setFiles(files);

        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ir_baas_sdk_file_view, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        if (position >= getItemCount()) {
            return;
        }
        File file = getFiles().get(position);
        // A listed file that no longer exists on disk still shows its own name and path.
        holder.nameView.setText(file.getName());
        holder.pathView.setText(file.getAbsolutePath());

        // alternate row backgrounds
        if (position % 2 == 0) {
            holder.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
        }
    }

    /**
     * Replacing a null list lazily keeps getItemCount at 0 instead of failing.
     */
    public List<File> getFiles() {
        if (files == null)
            files = new ArrayList<File>();
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }


    @Override
    public int getItemCount() {
        return getFiles().size();
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView pathView;
        View deleteButton;
        View itemRoot;

        public FileViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            pathView = (TextView) itemView.findViewById(R.id.path);
            deleteButton = itemView.findViewById(R.id.delete);
            itemRoot = itemView;
            // The position is looked up at click time rather than captured at bind time, so it
            // stays right after rows shift.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The id argument carries the current time in milliseconds, not an item
                        // id. Any exception from the listener is printed and does not end the
                        // click.
                        itemClickListener.onItemClick(null, itemView, recyclerView.getChildPosition(itemView), System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

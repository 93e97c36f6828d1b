package com.dravemex.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters whose tiles can be selected (CameraAdapter); the holder type is the
 * subclass's.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}

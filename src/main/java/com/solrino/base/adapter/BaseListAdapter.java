package com.solrino.base.adapter;

public abstract class BaseListAdapter <T> extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
}

/*
 * List adapter base that keeps its own copy of the items and inflates getItemResource() only when
 * no recycled row is given. It stores a ViewHolder in each row's tag and leaves binding to
 * getItemView. Every mutator edits the one shared list and then calls notifyDataSetChanged so the
 * list view redraws.
 */
package net.brivolio.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.log.Logger;

/**
 * 列表适配基类
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ListAdapterApi<T> {
	protected Context context;
	public List<T> items;
	/** Other names subclasses use for items; all refer to the same list. */
	public List<T> data, dataList, mList, datas, list;

	public BaseListAdapter(Context context,List<T> items) {
		this.context = context;
		// Copying means later changes to the caller's list do not reach the adapter, and a null
		// argument starts it empty.
		setItems(items==null? new ArrayList<T>():  new ArrayList<T>(items));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position>=items.size()? null: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, getItemResource(), null);
			holder= new ViewHolder(this,convertView);
			convertView.setTag(holder);
		}else{
			// A recycled row came from this method, so its tag is the ViewHolder set above.
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position,convertView,holder);
	}

	@Override
	public void refresh(List<T> items) {
		// The copy is taken before clearing because the caller may pass this adapter's own list,
		// and clear would otherwise empty the argument too. A null argument just leaves the old
		// list cleared.
		List<T> newItems = items == null ? null : new ArrayList<T>(items);
		this.items.clear();
		if (newItems != null) {
			setItems(newItems);
		}
		notifyDataSetChanged();
		Logger.log("###__onfresh");
	}
	
	@Override	
	public void refres(int position,T item) {
		 this.items.set(position, item);
		 notifyDataSetChanged();
	}
	
	@Override
	public void append(T item) {
		items.add(item);
		notifyDataSetChanged();
	}
	
	@Override
	public void append(int position,T item) {
		items.add(position, item);
		notifyDataSetChanged();
	}
	@Override
	public void append(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public T remove(T item) {
		// Returns the argument even when no equal element was found.
		items.remove(item);
		notifyDataSetChanged();
		return item;
	}

	@Override
	public T remove(int position) {
		T item = items.get(position);
		items.remove(position);
		notifyDataSetChanged();
		return item;
	}

	@Override
	public void removeAll(){
		if(items!=null){
			items.clear();
			notifyDataSetChanged();
		}
	}

	public int getPositionById(long id) {
		for (int i = 0; i < getCount(); i++) {
			// getItemId returns the position, so with 5 rows id 3 gives 3 and id 7 gives -1,
			// unless a subclass overrides getItemId.
			if(this.getItemId(i)==id)return i;
		}
		return -1;
	}

	private void setItems(List<T> list) {
		this.items = this.data = this.dataList = this.mList = this.datas = this.list = list;
	}

	public abstract int getItemResource();
	public abstract View getItemView(int position,View convertView,ViewHolder viewHolder);
}

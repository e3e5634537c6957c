/*
 * Mutation operations a list adapter offers; BaseListAdapter applies each to its list and then
 * redraws.
 */
package net.brivolio.base.ui.adapter;

import java.util.List;

public interface  ListAdapterApi <T> {
			void refresh(List<T> items) ;
			void refres(int position,T item) ;
			void append(T item) ;
			void append(int position,T item) ;
			void append(List<T> items);
			T remove(T item) ;
			T remove(int position) ;
			void removeAll();
}

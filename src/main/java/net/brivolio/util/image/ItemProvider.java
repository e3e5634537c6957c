package net.brivolio.util.image;

/**
 * Provides items and how many items there are.
 */
public abstract class ItemProvider {

		/**
		 * Subclasses supply the item count and the item at each position.
		 */
		public abstract int getCount();

		public abstract Object getItem(final int position);
}

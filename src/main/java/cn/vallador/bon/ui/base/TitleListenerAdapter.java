/*
 * Forwards the host activity's home and next title clicks to the wrapped BaseTitleFragment,
 * returning its result so the activity knows whether the click was handled.
 */
package cn.vallador.bon.ui.base;

class TitleListenerAdapter implements TitleButtonListener {
        final BaseTitleFragment fragment;

        TitleListenerAdapter(BaseTitleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTitleNextClick() {
            return fragment.onTitleNextClick();
        }

        @Override
        public boolean onTitleHomeClick() {
            return fragment.onTitleHomeClick();
        }
    }

/*
 * Implemented by a host activity that keeps track of which BackHandledFragment is currently
 * selected.
 */
package com.draromex.gallery.interfac;

import com.draromex.gallery.base.BackHandledFragment;

public interface BackHandledInterface {


	/**
	 *	所有通过setSelectedFragment和某个具体Activity相关联的Fragment都通过该方法将自己的实例对象传递进来
 	 */
	void setSelectedFragment(BackHandledFragment selectedFragment);
}

/*
 * Callbacks for taps on a grid cell's image or its delete icon, by position.
 */
package com.velvora.toelfzj.biz.community.adapter;

/**
 * 点击图片相关的InterfaceListener
 */

public interface ItemActionListener {
	void onItemClick(int position);

	void onItemDelete(int position);
}

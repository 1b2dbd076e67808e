/*
 * Closes the hosting activity on click; getActivity() is not checked, so the fragment must be
 * attached.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;

class WordAgendaBackListener implements View.OnClickListener
{
	final WordAgendaFragment fragment;

	WordAgendaBackListener(WordAgendaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.getActivity().finish();
	}
}

package com.selravan.kids.extra.push;

/**
 * What MainService's binder offers to bound screens.
 */
public interface IMainService {
	void setPushEventHandler(PushEventHandler handler);

	void removePushEventHandler(PushEventHandler handler);

	boolean isLoading();

	/** Requests the config of every terminal in GlobalParams.terminalList. */
	void getTerminalConfig();

	/** Fetches further messages; listener hears when the load is done. */
	void loadMoreData(RefreshListener listener);
}

/*
 * Contract for adding and removing ILifecycleObserver instances that receive activity lifecycle
 * callbacks.
 */
package com.games.core;

public interface ILifecycleNotifier  {
	public void addObserver(ILifecycleObserver observer);
	public void removeObserver(ILifecycleObserver observer);
}

/*
 * Contract for a presenter: creation from extras, post-creation with saved state, and its view
 * class.
 */
package org.bridalor.cityscape.presenter;

import android.os.Bundle;

public interface IPresenter<T> {
    void create(Bundle extras);

    void created(Bundle savedInstanceState);

    Class<T> getViewClass();
}

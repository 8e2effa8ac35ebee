/*
 * Pairs a settings presenter that can log out or delete the account with a view that gets one
 * callback for each of those results.
 */
package image.shartine.mobile.rai.contract;

import image.shartine.mobile.rai.base.AbstractPresenter;
import image.shartine.mobile.rai.base.AbstractView;

public interface AppSetContract {

    interface AppSetPresenter extends AbstractPresenter<AppSetView> {

        void logout();
        void deleteUser();
    }


    interface AppSetView extends AbstractView {

        void logoutView();
        void deleteUserView();
    }

}

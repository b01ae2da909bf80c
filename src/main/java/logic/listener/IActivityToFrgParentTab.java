/*
 * Lets the activity tell the parent tab to open the details.
 */
package logic.listener;

public interface IActivityToFrgParentTab {

    void goToDetailsFrg();
}

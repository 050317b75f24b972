/*
 * Empty marker interface implemented by each parameter class here.
 */
package ntl.rac.driverapp.transaction.params;

public interface IParams {
}

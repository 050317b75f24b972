package ntl.rac.driverapp.transaction.response;

/**
 * Public Marker Interface to denote Transaction Response
 */

public interface ITransactionResponse {
}

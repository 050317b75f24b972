package ntl.rac.driverapp.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import ntl.rac.driverapp.transaction.authentication.LoginTransaction;
import ntl.rac.driverapp.transaction.authentication.LogoutTransaction;
import ntl.rac.driverapp.transaction.authentication.OwnVehicleTransaction;
import ntl.rac.driverapp.transaction.breakdown.BreakdownTransaction;
import ntl.rac.driverapp.transaction.continuebooking.CabModelTransaction;
import ntl.rac.driverapp.transaction.continuebooking.ContinueBookingTransaction;
import ntl.rac.driverapp.transaction.continuebooking.ReportingAddressTransaction;
import ntl.rac.driverapp.transaction.continuebooking.TripTypeTransaction;
import ntl.rac.driverapp.transaction.employe.EmployeeArraivedtransaction;
import ntl.rac.driverapp.transaction.employe.EmployeeDiffloctransaction;
import ntl.rac.driverapp.transaction.employe.EmployeeMsgAlert;
import ntl.rac.driverapp.transaction.employe.EmployeeNoshowtransaction;
import ntl.rac.driverapp.transaction.employe.Employeeotptransaction;
import ntl.rac.driverapp.transaction.employeedetails.EmployeeDetailstransaction;
import ntl.rac.driverapp.transaction.intime.IntimeTransaction;
import ntl.rac.driverapp.transaction.locationupdater.LocationUpdaterTransaction;
import ntl.rac.driverapp.transaction.startingkm.StartingKmTransaction;
import ntl.rac.driverapp.transaction.trip.Todaytripstatustransaction;
import ntl.rac.driverapp.transaction.trip.Todaytriptransaction;
import ntl.rac.driverapp.transaction.tripclose.TripcloseTransaction;
import ntl.rac.driverapp.utils.SBus;

/**
 * Responsible for running a transaction of data fetch for
 * every request related to:<br/>
 * <p/>
 * <ol>
 * <li>Login</li>
 * <li>Employe details</li>
 * <li>OTP</li>
 * <li>Arrivied</li>
 * <li>Alert Continue</li>
 * </ol>
 * The result of a transaction is posted using the {@link ntl.rac.driverapp.utils.SBus}
 * from the Handler callback.
 *
 */
public final class TransactionManager {

    /**
     * Type of data to be fetched.
     */
    public enum DataType {
        LOGIN,
        TODAYTRIP,
        TRIPSTATUS,
        EMPLOYEEDETAILS,
        EMPLOYEEALERT,
        EMPLOYEEARRAIVED,
        EMPLOYEE_ARRIVED_NEW,
        EMPLOYEEOTP,
        EMPLOYEENOSHOW,
        EMPLOYEEDIFFLOC,
        LOGOUT,
        TRIPCLOSE,
        DRIVERINTIME,
        CABBREAKDOWN,
        CAB_MODEL,
        TRIP_TYPE,
        REPORT_PLACE,
        CONTINUE_BOOKING,
        DRIVER_LOCATION_UPDATER,
        OWN_LOGIN
    }

    /**
     * Map of Data Types and their corresponding Transaction Classes.
     */
    private final Map<DataType, Class<? extends ITransaction<?, ?>>> mFetcherMap;

    /**
     * Thread Poo Executor to execute Transactions on a worker thread
     */
    private final ExecutorService                                    mThreadPoolExecutor;

    /**
     * Response Handler handling all the response of the Transactions
     */
    private final Handler                                            mResponseHandler;

    /**
     * Volley. Request Handler for handling network calls
     */
    private RequestQueue                                             mRequestQueue;

    /**
     * Singleton instance of the {@link ntl.rac.driverapp.transaction.TransactionManager}
     */
    private static TransactionManager                                sTransactionManager;

    /**
     * Initializes the Data Members of the class
     */
    {
        // Instance initializer. It runs before the constructor body, so the map, pool and handler
        // already exist when initialize() fills the map.
        mFetcherMap = new HashMap<>();
        // A fixed pool of five threads is shared by every worker-mode transaction. Threads are
        // named TransactionThread-1, TransactionThread-2 and so on, so they can be told apart in
        // thread dumps.
        mThreadPoolExecutor = Executors.newFixedThreadPool(5, new ThreadFactory() {
            private final AtomicInteger atomicInteger = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "TransactionThread-" + atomicInteger.incrementAndGet());
            }
        });
        // Bound to the looper of the thread that first calls getInstance(Context). From
        // RacApplication.onCreate that is the main thread, so results reach SBus there. Messages
        // whose obj is null are dropped without being posted.
        mResponseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    SBus.INST.post(msg.obj);
                }
            }
        };
    }

    /**
     * Private Instantiation to make the Class a singleton
     *
     * @param context Context
     */
    private TransactionManager(Context context) {
        initialize(context);
    }

    /**
     * Instance of the Singleton object
     *
     * @param context to initialize the instance of the object.
     * @return TransactionManager Instance
     */
    public static TransactionManager getInstance(Context context) {
        // Lazy singleton with no locking. Only the first caller's context is used; contexts passed
        // in later calls are ignored.
        if (sTransactionManager == null) {
            sTransactionManager = new TransactionManager(context);
        }
        return sTransactionManager;
    }

    /**
     * Registers all the data types with the transaction classes that handles it
     *
     * @param context Context
     */
    private void initialize(Context context) {
        // Every DataType needs an entry here. For an unmapped type, getFetcherInstance returns
        // null.
        mFetcherMap.put(DataType.LOGIN, LoginTransaction.class);
        mFetcherMap.put(DataType.OWN_LOGIN, OwnVehicleTransaction.class);

        mFetcherMap.put(DataType.TODAYTRIP, Todaytriptransaction.class);
        mFetcherMap.put(DataType.TRIPSTATUS, Todaytripstatustransaction.class);
        mFetcherMap.put(DataType.EMPLOYEEDETAILS, EmployeeDetailstransaction.class);
        mFetcherMap.put(DataType.EMPLOYEEARRAIVED, EmployeeArraivedtransaction.class);
        mFetcherMap.put(DataType.EMPLOYEE_ARRIVED_NEW, StartingKmTransaction.class);
        mFetcherMap.put(DataType.EMPLOYEEOTP, Employeeotptransaction.class);
        mFetcherMap.put(DataType.EMPLOYEENOSHOW, EmployeeNoshowtransaction.class);
        mFetcherMap.put(DataType.EMPLOYEEDIFFLOC, EmployeeDiffloctransaction.class);
        mFetcherMap.put(DataType.LOGOUT, LogoutTransaction.class);
        mFetcherMap.put(DataType.TRIPCLOSE, TripcloseTransaction.class);
        mFetcherMap.put(DataType.DRIVERINTIME, IntimeTransaction.class);
        mFetcherMap.put(DataType.CABBREAKDOWN, BreakdownTransaction.class);
        mFetcherMap.put(DataType.CAB_MODEL, CabModelTransaction.class);
        mFetcherMap.put(DataType.TRIP_TYPE, TripTypeTransaction.class);
        mFetcherMap.put(DataType.REPORT_PLACE, ReportingAddressTransaction.class);
        mFetcherMap.put(DataType.CONTINUE_BOOKING, ContinueBookingTransaction.class);
        mFetcherMap.put(DataType.DRIVER_LOCATION_UPDATER, LocationUpdaterTransaction.class);
        mFetcherMap.put(DataType.EMPLOYEEALERT, EmployeeMsgAlert.class);


        // Created once, from the context given to the first getInstance call.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Initiates a Transaction based on the Params passed
     *
     * @param dataType    Type of data to be fetched
     * @param filterParam Params to be passed for performing the Fetch
     */
    public void startTransaction(DataType dataType, Object filterParam) {
        // A new transaction object is made on every call, so per-request state is never shared
        // between calls. The raw cast that follows lets an Object be passed as the params of any
        // transaction type.
        ITransaction<?, ?> fetcher = getFetcherInstance(dataType);

        ((ITransaction) fetcher).setParams(filterParam);
        // Must be set before onPreExecute and getVolleyRequest, because a transaction may deliver
        // a result from getVolleyRequest straight away, for example when there is no network.
        fetcher.setResponseHandler(mResponseHandler);

        // Any unknown value falls to default, where nothing is queued or run.
        switch (fetcher.onPreExecute()) {
            case ITransaction.EXECUTE_IN_VOLLEY_THREAD:
                Request<?> volleyRequest = fetcher.getVolleyRequest();
                // Null means the result was already delivered (no network), so nothing is added to
                // the queue.
                if (volleyRequest != null) {
                    mRequestQueue.add(volleyRequest);
                }
                break;
            case ITransaction.EXECUTE_IN_WORKER_THREAD:
                // The transaction's run() executes on one of the pool threads.
                mThreadPoolExecutor.execute(fetcher);
                break;
            case ITransaction.EXECUTE_IN_MAIN_THREAD:
                // The transaction's run() executes on the looper of the response handler.
                mResponseHandler.post(fetcher);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the Volley Instance bound to RequestQueue\
     *
     * @return Volley Request Instance
     */
    public RequestQueue getVolleyQueue() {
        return mRequestQueue;
    }

    /**
     * Returns the Data Fetcher Instance of {@link ntl.rac.driverapp.transaction.ITransaction} mapped with an instance of data type
     *
     * @param dataType Data Type to be looked up in HashMap
     * @return ITransaction Instance
     */
    private ITransaction<?, ?> getFetcherInstance(DataType dataType) {
        // Returns null both for an unmapped type and when reflection fails. Each mapped class
        // needs an accessible no-argument constructor.
        ITransaction<?, ?> fetcher = null;
        Class<? extends ITransaction<?, ?>> fetcherClass = mFetcherMap.get(dataType);
        if (fetcherClass == null)
            return fetcher;

        try {
            fetcher = fetcherClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return fetcher;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static TransactionManager getInstance() {
        return sTransactionManager;
    }
}

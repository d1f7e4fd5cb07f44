// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// Area: one service area (a group of operations) and the registry it adds them to.
package clinicstub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A service area. Each area class takes the {@link Data} store in its constructor and registers its
 * operations: {@code r.op("NextAppointment", Reply.none(), this::nextAppointment);}
 */
public interface Area {
    void register(Registry r);

    /** Handles one operation. */
    @FunctionalInterface
    interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** The operation table: name (exact local name of the body element) -> handler. */
    final class Registry {
        static final class Op {
            final Handler handler;
            final Reply denied;

            Op(Handler handler, Reply denied) {
                this.handler = handler;
                this.denied = denied;
            }
        }

        final Map<String, Op> ops = new LinkedHashMap<>();

        /**
         * Registers an operation. When the call carries a password (Mypass/myPass/userPass) and the
         * user name + password do not match the users table, the server answers {@code denied}
         * without running the handler. Calls carrying no password reach the handler directly.
         */
        public void op(String name, Reply denied, Handler handler) {
            if (ops.put(name, new Op(handler, denied)) != null) {
                throw new IllegalStateException("operation registered twice: " + name);
            }
        }

        /** Registers an operation whose bad-credential answer is the null result. */
        public void op(String name, Handler handler) {
            op(name, Reply.none(), handler);
        }
    }
}

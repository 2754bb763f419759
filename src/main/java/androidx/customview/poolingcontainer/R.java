/*
 * Integer resource ids for two view tags; the private constructors block instantiation.
 */
package androidx.customview.poolingcontainer;

public final class R {

    public static final class id {

        public static final int is_pooling_container_tag = 2131427931;
        public static final int pooling_container_listener_holder_tag = 2131428195;

        private id() {
        }
    }

    private R() {
    }
}

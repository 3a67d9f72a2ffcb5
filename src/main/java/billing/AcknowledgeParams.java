package billing;

import billing.s_2;
import billing.t_2;

/**
 * Acknowledge request; build() guarantees the token is not null.
 */
public final class AcknowledgeParams {
    private String purchaseToken;

    /**
     * The argument is ignored; callers here pass null.
     */
    AcknowledgeParams(t_2 marker) {
    }

    static void assignToken(AcknowledgeParams acknowledgeParams, String purchaseToken) {
        acknowledgeParams.purchaseToken = purchaseToken;
    }

    public static AcknowledgeParamsBuilder newBuilder() {
        return new AcknowledgeParamsBuilder(null);
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class AcknowledgeParamsBuilder {
        private String purchaseToken;

        AcknowledgeParamsBuilder(s_2 marker) {
        }

        public AcknowledgeParams build() {
            String token = this.purchaseToken;
            // Only null is rejected; an empty token still builds.
            if (token != null) {
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams(null);
                AcknowledgeParams.assignToken(acknowledgeParams, token);
                return acknowledgeParams;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public AcknowledgeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}

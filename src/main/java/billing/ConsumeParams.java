package billing;

import billing.j_2;
import billing.p_2;

/**
 * Consume request; build() guarantees the token is not null.
 */
public final class ConsumeParams {
    private String purchaseToken;

    /**
     * The argument is ignored; callers here pass null.
     */
    ConsumeParams(p_2 marker) {
    }

    static void assignToken(ConsumeParams consumeParams, String purchaseToken) {
        consumeParams.purchaseToken = purchaseToken;
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder(null);
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class ConsumeParamsBuilder {
        private String purchaseToken;

        ConsumeParamsBuilder(j_2 marker) {
        }

        public ConsumeParams build() {
            String token = this.purchaseToken;
            // Only null is rejected; an empty token still builds.
            if (token != null) {
                ConsumeParams consumeParams = new ConsumeParams(null);
                ConsumeParams.assignToken(consumeParams, token);
                return consumeParams;
            }
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}

/*
 * Holds the purchase token for an acknowledge call, and can be created only through its nested
 * builder. The builder keeps the token until build, which copies it into a new instance through
 * the package-level assignToken helper. Code outside the package cannot change an instance once it
 * is built.
 */
package billing;

public final class AcknowledgeParams {
    private String purchaseToken;

    AcknowledgeParams() {
    }

    static void assignToken(AcknowledgeParams acknowledgeParams, String purchaseToken) {
        acknowledgeParams.purchaseToken = purchaseToken;
    }

    public static AcknowledgeParamsBuilder newBuilder() {
        return new AcknowledgeParamsBuilder();
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class AcknowledgeParamsBuilder {
        private String purchaseToken;

        AcknowledgeParamsBuilder() {
        }

        public AcknowledgeParams build() {
            String token = this.purchaseToken;
            if (token != null) {
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
                AcknowledgeParams.assignToken(acknowledgeParams, token);
                return acknowledgeParams;
            }
            // A null token fails here, including when the setter was never called; an empty string
            // passes.
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public AcknowledgeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}

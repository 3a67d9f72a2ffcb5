/*
 * Holds the purchase token for a consume call, and can be created only through its nested builder.
 * The builder keeps the token until build, which checks it and copies it into a new instance
 * through the package-level assignToken helper.
 */
package billing;

public final class ConsumeParams {
    private String purchaseToken;

    ConsumeParams() {
    }

    static void assignToken(ConsumeParams consumeParams, String purchaseToken) {
        consumeParams.purchaseToken = purchaseToken;
    }

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public static final class ConsumeParamsBuilder {
        private String purchaseToken;

        ConsumeParamsBuilder() {
        }

        public ConsumeParams build() {
            String token = this.purchaseToken;
            if (token != null) {
                ConsumeParams consumeParams = new ConsumeParams();
                ConsumeParams.assignToken(consumeParams, token);
                return consumeParams;
            }
            // A null token fails here, including when the setter was never called; an empty string
            // passes.
            throw new IllegalArgumentException("Purchase token must be set");
        }

        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }
}

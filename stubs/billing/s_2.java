// Stand-in for a synthetic marker class of Play Billing: the type of an ignored constructor
// argument of AcknowledgeParams or ConsumeParams, always passed as null.
package billing;

final class s_2 {
}

// Stand-in for the Oneway ad SDK: the errors its listeners are given.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    NOT_CONFIGURED,
    NO_FILL
}

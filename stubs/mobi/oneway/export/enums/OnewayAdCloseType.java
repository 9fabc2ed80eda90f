// Stand-in for the OneWay ad SDK's close types: how an ad ended.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED,
    SKIPPED
}

// Stand-in for the ad SDK's protobuf-generated gateway message holder; only the NativeConfiguration type is named.
package gatewayprotocol.v1

class NativeConfigurationOuterClass {
    class NativeConfiguration
}

// Stand-ins for the ad SDK's com.unity3d.services.core.device types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.core.device

interface VolumeChange
class VolumeChangeContentObserver : VolumeChange

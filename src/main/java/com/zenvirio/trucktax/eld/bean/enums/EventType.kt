/*
 * Lists the kinds of log and duty-status events; the Firebase messaging service maps incoming slot
 * strings onto a few of them, such as YardMoves, PersonalUse and OdNotDriving.
 */
package com.zenvirio.trucktax.eld.bean.enums

/**
 * Entries carry no values, so name and ordinal are their only identity: renaming an entry changes
 * its name, and reordering shifts the ordinal of every later entry.
 */
enum class EventType {
    OffDuty, SleeperBerth, Driving, OdNotDriving, Waiting, DrivingAutomatic, OdNotDrivingAutomatic,
    DefaultAutomatic, PersonalAutomatic, YardMovesAutomatic, LoginAutomatic, LogoutAutomatic,
    OffDutyAutomatic, SleeperBerthAutomatic, BorderCrossingAutomatic, DeviceDisconnectedAutomatic,
    DeviceConnectedAutomatic, DevicePowerUpAutomatic, DeviceShutdownAutomatic, AnnotatedDriving,
    AnnotatedOffDuty, SpConventionalLocation, SpReducedLocation,
    SpUnidentified, PersonalUse, YardMoves,Default, DriverCertificationPending,
    DriverCertificationResubmit,Login,Logout, PowerUpConventionalLocation, PowerUpReducedLocation,
    ShutDownConventionalLocation, ShutDownReducedLocation, Exception,
    MalfunctionLogged, MalfunctionCleared, DataDiagnosticLogged, DataDiagnosticCleared,
    MidNightLast,MidNightFirst,Extra
}

package com.galbeto.fauna.rxdownload3.core

/**
 * A mission with its download state, as it is stored in the mission table.
 */
class RealMission(val actual: Mission, var status: Status = Status(actual))

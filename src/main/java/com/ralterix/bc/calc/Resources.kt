package com.ralterix.bc.calc

// The activity's names for aapt's R.id and R.layout.
typealias IdResources = R.id
typealias LayoutResources = R.layout

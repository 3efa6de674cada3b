// Stand-in for an engine editing-side interface of the render surface; MultiAdapter's overrides for it are declared by render.RenderSurface.
package io.flutter.plugin.editing

interface a_2
